package com.framework.base;

import java.io.Serializable;

/**
 * Base of the entities: they are filled by Gson and passed in Intents.
 */
public class BaseEnitity implements Serializable {

	/**
	 * Fixed, so serialized entities stay readable when fields change.
	 */
	private static final long serialVersionUID = 1L;
}
