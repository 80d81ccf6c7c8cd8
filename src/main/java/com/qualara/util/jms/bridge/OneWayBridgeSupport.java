package com.qualara.util.jms.bridge;

import com.qualara.util.Copyright;

import java.util.Map;

/**
 * Base of the bridges that pass messages one way; holds the parameters they were made with.
 */
@Copyright(value="\r\n\r\nLicensed Materials - Property of Examplesoft\r\n\r\nExamplesoft Products: Collaboration and Deployment " +
		"Services\r\n\r\n© Copyright Examplesoft Corp. 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, "
		+"duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Examplesoft Corp.\r\n\r\n")
public abstract class OneWayBridgeSupport {

	protected OneWayBridgeSupport(Map inParameters) {
		fParameters = inParameters;
	}

	protected Map getParameters() {
		return fParameters;
	}

	private Map fParameters = null;
}
