/*
 * Builds one shared Jackson ObjectMapper when the class loads; it ignores JSON properties with no
 * matching field instead of failing, and registers a named SimpleModule.
 */
package reef.android.data.deserializer;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

public class DeserializerUtils {
	public static final ObjectMapper DEFAULT_OBJECT_MAPPER;
	static {
		SimpleModule module = new SimpleModule("PolymorphicAnimalDeserializerModule");
		
		DEFAULT_OBJECT_MAPPER = new ObjectMapper();
		DEFAULT_OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		DEFAULT_OBJECT_MAPPER.registerModule(module);
	}
}
