/*
 * Turns JSON text, a JSONObject or a stream into new Java objects by reflection. Every parserJson
 * overload ends in invokeObject. That method creates the class, matches each declared field to a
 * JSON key and calls the field's setter. Lists go through invokeList, nested objects recurse back
 * into invokeObject, and scalar values go through invokePrimary. Errors are printed and swallowed,
 * so callers get null or a partly filled object instead of an exception.
 */
package com.alvilia.platform.tools.json;

import com.alvilia.platform.tools.json.anotation.DateFormat;
import com.alvilia.platform.tools.json.anotation.IgnoreValue;
import com.alvilia.platform.tools.json.anotation.JsonAlias;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsonUtil
 * 
 *Json string => object(List or Object)
 * 
 */
public class JsonUtil {
	/**
	 * Parse Json
	 * 
	 * wrap the Json conversion operation, clients are unaware of the subsumed
	 * Json conversion operations
	 *
	 * @param json
	 * @param clz
	 * @param <T>
	 * @return <T>
	 */
	@SuppressWarnings("unchecked")
	public <T> T parserJson(String json, Class<T> clz) {
		T obj = null;
		try {
			// Malformed JSON is caught here, and the method returns null.
			JSONObject jsonObject = new JSONObject(json);
			obj = invokeObject(clz, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@SuppressWarnings("unchecked")
	public <T> T parserJson(JSONObject json, Class<T> clz) {
		return invokeObject(clz, json);
	}

	@SuppressWarnings("unchecked")
	public <T> T parserJson(InputStream json, Class<T> clz) {
		T obj = null;
		try {
			// The bytes are decoded with the platform default charset.
			obj = parserJson(new String(this.inputStreamToBytes(json)), clz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	@SuppressWarnings("unchecked")
	public <T> T parserJsonFromTemplete(String json, String tag,
			Class<?> templete, Class<?> arguments, Class<?> rawType) {
		T returnObj = null;
		Field field;
		try {
			// Fills the template class from the JSON, then replaces its field named tag with a
			// list. The list comes from the array under that field's first alias found, or under
			// tag itself when none is found. Returns null on any caught error.
			field = templete.getDeclaredField(tag);
			field.setAccessible(true);
			JsonAlias jsonAlias = field.getAnnotation(JsonAlias.class);

			JSONObject jo = new JSONObject(json);

			String s = tag;
			if (jsonAlias != null) {
				for (String str : jsonAlias.name()) {
					System.out.println(str);
					if (jo.has(str)) {
						s = str;
						break;
					}
				}
			}

			// For example, arguments=Item.class and rawType=List.class read each array element as
			// an Item.
			@SuppressWarnings("rawtypes")
			List list = this.invokeList(new JsonParameterType(arguments,
					rawType), jo.getJSONArray(s));
			// The whole template is filled first, and the list built above then overwrites the tag
			// field through direct field access, replacing anything its setter put there.
			Object o = invokeObject(templete, jo);
			field.set(o, list);
			returnObj = (T) o;

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return returnObj;
	}

	/**
	 * Only the first type argument is used, and it must be a plain Class. Any generic that is not
	 * a ParameterizedType, such as a raw List, gives an empty list, and the array is ignored.
	 */
	public List<?> invokeList(Type generic,JSONArray jsonArray)
			throws JSONException {

		List<Object> list = new ArrayList<Object>();
		if (generic instanceof ParameterizedType) {
			ParameterizedType pt = (ParameterizedType) generic;

			Class<?> genericClazz = (Class<?>) pt.getActualTypeArguments()[0];
			for (int i = 0; i < jsonArray.length(); i++) {
				
				// Strings and primitives are added as the raw values JSONArray holds, without
				// conversion, and boxed numbers and booleans as their own type; every other element
				// must be a JSON object.
				if(genericClazz.isAssignableFrom(String.class)||genericClazz.isPrimitive()){
					list.add(jsonArray.get(i));
				}else if(genericClazz == Integer.class){
					list.add(jsonArray.getInt(i));
				}else if(genericClazz == Long.class){
					list.add(jsonArray.getLong(i));
				}else if(genericClazz == Float.class){
					// The value is read as a double and narrowed, so digits beyond float precision
					// are lost.
					list.add((float) jsonArray.getDouble(i));
				}else if(genericClazz == Double.class){
					list.add(jsonArray.getDouble(i));
				}else if(genericClazz == Boolean.class){
					list.add(jsonArray.getBoolean(i));
				}else{
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Object obj = invokeObject(genericClazz, jsonObject);
					list.add(obj);
				}
			}
		}
		return list;
	}
	/**
	 * Needs a no-argument constructor that newInstance can call, and returns null if creation
	 * fails. Only fields declared on clz itself are read, not inherited ones. The first exception
	 * stops the loop, so the fields after it keep their defaults.
	 */
	private <T> T invokeObject(Class clz, JSONObject jsonObject) {
		T obj = null;

		try {
			obj = (T) clz.newInstance();
			Field[] fields = clz.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {

				Field field = fields[i];
				field.setAccessible(true);

				// ALIAS
				JsonAlias jsonAlias = field.getAnnotation(JsonAlias.class);
				String name = field.getName();
				// The first alias present in the JSON wins. For example, with names
				// {"uid","user_id"} and only user_id in the JSON, user_id is read; when no alias
				// matches, the field's own name is used.
				if (jsonAlias != null) {
					for (String str : jsonAlias.name()) {
						System.out.println(str);
						if (jsonObject.has(str)) {
							name = str;
							System.out.println(name);
							break;
						}
					}
				}

				// IgnoreValue
				IgnoreValue ignoreValue = field.getAnnotation(IgnoreValue.class);
				if (ignoreValue != null) {
					continue;
				}

				// A missing key, like a JSON null checked below, leaves the field at its default
				// value.
				if (!jsonObject.has(name)) {
					continue;
				}

				boolean isDate = Date.class.isAssignableFrom(field.getType());
				DateFormat dateFormat = field.getAnnotation(DateFormat.class);
				// Boxed numbers and booleans are read like the primitives.
				boolean isPrimitive = field.getType().isPrimitive()
						|| Number.class.isAssignableFrom(field.getType()) || field.getType() == Boolean.class;
				boolean isString = String.class.isAssignableFrom(field.getType());
				boolean isList = List.class.isAssignableFrom(field.getType());
				boolean isEnum = field.getType().isEnum();


				// 檢索get set 方法
				String fieldName = (field.getName().substring(0, 1)
						.toUpperCase() + field.getName().substring(1));
				String methodName = "set" + fieldName;
				// Only primitive boolean fields get this naming rule. A field isOpen maps to
				// setOpen, a field open maps to setIsOpen, and a name shorter than three
				// characters keeps the plain set form.
				if (boolean.class.isAssignableFrom(field.getType())) {
					String typename = field.getName();
					if (typename.length() >= 3) {
						char third = typename.charAt(2);
						if (typename.substring(0, 2).equals("is")
								&& (third >= 'A' && third <= 'Z')) {
							methodName = "set" + fieldName.substring(2);// 去掉is
																		// +set
						} else {
							methodName = "setIs" + fieldName;
						}
					}
				}
				// Needs a public setter whose parameter is exactly the field type. If none exists,
				// NoSuchMethodException ends the whole object.
				Method setMethod = clz.getMethod(methodName, field.getType());

				if (!jsonObject.isNull(name)) {
					// With no DateFormat, or with time set, the JSON value must be epoch
					// milliseconds.
					if (isDate) {
						Date date;
						if (dateFormat != null) {
							if(!dateFormat.time()){
								SimpleDateFormat sdf = new SimpleDateFormat(
										dateFormat.value());
								date = sdf.parse(jsonObject.getString(name));
							}else{
								date = new Date(jsonObject.getLong(name));
							}
						} else {
							date = new Date(jsonObject.getLong(name));
						}
						// Made again in the field's own type, such as java.sql.Date.
						setMethod.invoke(obj, field.getType().getConstructor(long.class)
								.newInstance(date.getTime()));
					} else if (isList) {
						List<?> list = this.invokeList(
								field.getGenericType(), jsonObject.getJSONArray(name));
						setMethod.invoke(obj, list);
					} else if (isEnum) {
						// The JSON text must match a constant name exactly. Otherwise the
						// IllegalArgumentException is caught and the rest of the object is
						// skipped.
						setMethod.invoke(obj,
								Enum.valueOf((Class<Enum>) field.getType(),
										jsonObject.getString(name)));
					} else if (isPrimitive || isString) {
						// The date is parsed and then written back out in the same pattern. With
						// time set, for example, 86400000 and the pattern yyyy-MM-dd become
						// 1970-01-02 in UTC.
						if (isString && dateFormat != null) {
							Date date;
							if(!dateFormat.time()){
								SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
										dateFormat.value());
								date = simpleDateFormat.parse(jsonObject
										.getString(name));
							}else{
								date = new Date(jsonObject.getLong(name));
							}
							// A String field gets the date written in the annotation's format.
							setMethod.invoke(obj, new SimpleDateFormat(dateFormat.value()).format(date));
						} else {
							// getString turns JSON numbers and booleans into text, which
							// invokePrimary then parses back into the field's type.
							invokePrimary(obj, setMethod, field.getType(),
									jsonObject.getString(name));
						}
					} else {
						// Any other field type is treated as a nested JSON object and filled
						// recursively.
						Object o = invokeObject(field.getType(),
								jsonObject.getJSONObject(name));
						setMethod.invoke(obj, o);
					}
				}
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Chooses the conversion by the type's simple name. Only int and Integer map "" to 0. Other
	 * empty or bad numbers throw NumberFormatException, which invokeObject catches as
	 * IllegalArgumentException. Types not listed, such as short, are silently left unset. For
	 * booleans, any text other than "true" in any case gives false.
	 */
	private void invokePrimary(Object object, Method method, Class<?> type,
			String value) throws IllegalArgumentException,
			IllegalAccessException, InvocationTargetException {
		String typeName = type.getSimpleName();
		if ("String".equals(typeName)) {
			method.invoke(object, value);
		} else if ("int".equals(typeName) || "Integer".equals(typeName)) {
			if (value.equals("")) {
				method.invoke(object, 0);
			} else {
				method.invoke(object, Integer.parseInt(value));
			}

		} else if ("float".equals(typeName) || "Float".equals(typeName)) {
			method.invoke(object, Float.parseFloat(value));
		} else if ("double".equals(typeName) || "Double".equals(typeName)) {
			method.invoke(object, Double.parseDouble(value));
		} else if ("boolean".equals(typeName) || "Boolean".equals(typeName)) {
			method.invoke(object, Boolean.parseBoolean(value));
		} else if ("long".equals(typeName) || "Long".equals(typeName)) {
			method.invoke(object, Long.parseLong(value));
		}
	}

	// reads the whole stream into a byte array
	public byte[] inputStreamToBytes(InputStream inputStream) throws Exception {
		ByteArrayOutputStream arrayBuffer = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int len;
		// Reads in 1024-byte chunks until read returns -1. The caller's stream is then consumed
		// and closed.
		while ((len = inputStream.read(b)) != -1) {
			arrayBuffer.write(b, 0, len);
		}
		byte[] resultByte = arrayBuffer.toByteArray();
		inputStream.close();
		arrayBuffer.close();
		return resultByte;
	}
}
