package com.norvazo.model.util;

public abstract class NoSingleton implements BizModel, Cloneable
{
	@Override
	public Object clone() throws CloneNotSupportedException {
		BizModel model = (BizModel) super.clone();
		return model;
	}
	
	@Override
	public boolean parseResponse(String jsonStr){
		return false;
	}
}
