/*
 * Runs three small demonstrations in one main method, each printing its result. A version
 * comparison prints how "1.10" ranks against "1.9". A CSV round trip builds a quoted line from
 * three values and parses it back into values. A zip step writes one entry into a subdirectory of
 * a temporary zip, lists the entries by reading the file back, and then deletes it.
 */
import com.qualara.util.VersionComparator;
import com.qualara.util.csv.LineBuilder;
import com.qualara.util.csv.LineParser;
import com.qualara.util.diraccess.IOutputStreamManager;
import com.qualara.util.diraccess.OutputStreamManagerZip;

import java.io.File;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipFile;

/**
 * Compares two versions, builds a CSV line and parses it back, and writes a zip with an entry in
 * a subdirectory.
 */
public class Example
{
    public static void main(String[] args) throws Exception
    {
        // The parts are compared as numbers, so 10 beats 9 and this prints 1, where a plain text
        // comparison would rank "1.10" first.
        System.out.println("compare 1.10 with 1.9: " + new VersionComparator().compare("1.10", "1.9"));

        // Each value is wrapped in double quotes, so the comma inside "a,b" stays part of one
        // value when the line is parsed back.
        final String line = LineBuilder.buildQuoted(Arrays.asList("name", "a,b", "c"));
        System.out.println("CSV line: " + line);
        final LineParser parser = new LineParser(line);
        while (parser.hasNext())
        {
            System.out.println("  value: " + parser.next());
        }

        final File zipFile = File.createTempFile("example", ".zip");
        final IOutputStreamManager zip = new OutputStreamManagerZip(zipFile);
        // The entry is stored under the subdirectory's name, as "dir/hello.txt".
        final OutputStream out = zip.createDirectory("dir").createOutputStream("hello.txt");
        out.write("Hello, zip".getBytes("UTF-8"));
        // Closing the stream ends this entry and must come before the manager is closed.
        out.close();
        // Closing the manager finishes the whole zip, so it must come before the file is opened
        // for reading.
        zip.close();
        try (ZipFile read = new ZipFile(zipFile))
        {
            for (Object entry : Collections.list(read.entries()))
            {
                System.out.println("zip entry: " + entry);
            }
        }
        zipFile.delete();
    }
}
