/*
 * Deserializes JSON with a fresh Gson instance and then enforces required fields: every field
 * carrying the runtime marker annotation below must be non-null, or a JsonParseException naming
 * the class and field is thrown. The check recurses into each required value and walks up each
 * object's superclass chain. When the result is a List, every element is checked the same way.
 */
package com.obvomex.app12380.Utils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

public class JsonDeserializerWithOptionsShippingAndTaxes<T> implements JsonDeserializer<T> {

	@Override
	public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		Object result=null;
		try {
			result=new Gson().fromJson(json,typeOfT);
		} catch (Exception e) {
			e.printStackTrace();
			throw new JsonParseException(e);
		}
		// Gson yields null for input such as JSON null, so such a document is rejected with the
		// target type as the message.
		if (result==null) {
			throw new JsonParseException(String.valueOf(typeOfT));
		}
		// Only fields declared on the runtime class are read here; inherited fields are covered by
		// checkSuperClasses.
		Field[] fields =result.getClass().getDeclaredFields();
		checkRequiredFields(fields,result);
		checkSuperClasses(result);
		return (T) result;
	}

	private void checkRequiredFields(Field[] fields, Object src) throws JsonParseException {
		if (src instanceof List<?>) {
			List<?> list = (List<?>)src;
			Iterator<?> iterator=list.iterator();
			while (iterator.hasNext()) {
				Object object = iterator.next();
				Field[] objectFields = object.getClass().getDeclaredFields();
				checkRequiredFields(objectFields,object);
				checkSuperClasses(object);
			}
		}
		for (Field field : fields) {
			if(field.getAnnotation(FieldRequiredShippingAndTaxes.class)!=null) {
				try {
					field.setAccessible(true);
					Object value=field.get(src);
					if(value==null) {
						throw new JsonParseException(String.format("%1$s -> %2$s", src.getClass().getSimpleName(),field.getName()));
					}
					// Reassigning the parameter does not disturb the enhanced for loop, which
					// keeps iterating the array it started with.
					fields=value.getClass().getDeclaredFields();
					checkRequiredFields(fields,value);
					checkSuperClasses(value);
				} catch (IllegalArgumentException e) {
					throw new JsonParseException(e);
				} catch (IllegalAccessException e) {
					throw new JsonParseException(e);
				}
			}
		}
	}
	
	private void checkSuperClasses(Object src) throws JsonParseException{
		Class<?> clazz=src.getClass();
		// Climbs all the way to Object, checking each superclass's declared fields against the
		// same instance.
		while((clazz=clazz.getSuperclass())!=null){
			checkRequiredFields(clazz.getDeclaredFields(),src);
		}
	}

	/**
	 * Runtime retention is what lets getAnnotation find the marker while deserializing.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public  @interface FieldRequiredShippingAndTaxes{}

	public @interface FieldRequireda{}
}
