/*
 * Contract for factory models: parse a reply and return success.
 */
package com.norvazo.model.util;

public interface BizModel
{	
	public boolean parseResponse(String jsonStr);
}
