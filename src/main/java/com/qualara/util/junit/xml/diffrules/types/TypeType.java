package com.qualara.util.junit.xml.diffrules.types;

import java.io.Serializable;

/**
 * The type of a difference rule, as bound by TypeTypeDescriptor.
 */
@Deprecated
public class TypeType implements Serializable {
}
