/*
 * Builds a ParameterizedType by hand with exactly one type argument and no owner type.
 * JsonUtil.invokeList uses it to find the element class of a list.
 */
package com.alvilia.platform.tools.json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class JsonParameterType  implements ParameterizedType {
	Class<?> raw;
	Class<?> arguments;

	/**
	 * The argument class comes first and the raw type second, the reverse of how the fields are
	 * declared.
	 */
	public JsonParameterType(Class<?> type,Class<?> raw) {
		this.raw = raw;
		this.arguments = type;
	}

	@Override
	public Type[] getActualTypeArguments() {
		return new Type[] { arguments };
	}

	@Override
	public Type getOwnerType() {
		return null;
	}

	@Override
	public Type getRawType() {
		return raw;
	}

}
