/*
 * Contract for serializable models that expose an integer id.
 */
package com.belbeza.lucid.mobile.core.model;

import java.io.Serializable;

public interface Model extends Serializable {
	int getId();
}
