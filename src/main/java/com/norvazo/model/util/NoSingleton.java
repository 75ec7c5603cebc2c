package com.norvazo.model.util;

/**
 * Base for models cloned on each build; clone is public so ModelFactory can call it.
 */
public abstract class NoSingleton implements BizModel, Cloneable
{
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	@Override
	public boolean parseResponse(String jsonStr){
		return false;
	}
}
