/*
 * Holds a shared Gson whose adapters let number and boolean fields accept loosely typed JSON, plus
 * parse and serialise helpers. Each public helper delegates to a private parse method and turns
 * any exception into a default: null for beans, an empty list or map, or an empty string. The
 * typed generic functions near the end cast those untyped results, and several are thin aliases of
 * one another.
 */
package com.drabelia.mkbase.utils

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.JsonReader
import com.drabelia.mkbase.logger.LogUtils
import java.io.StringReader
import java.lang.reflect.Type

object GsonUtil {
    /**
     * Each adapter is registered for both the boxed and the primitive class, so non-null and
     * nullable Kotlin fields of that type both go through it.
     */
    val gson = GsonBuilder()
        .registerTypeAdapter(Int::class.javaObjectType, IntegerDefault0Adapter())
        .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
        .registerTypeAdapter(Double::class.javaObjectType, DoubleDefault0Adapter())
        .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
        .registerTypeAdapter(Long::class.javaObjectType, LongDefault0Adapter())
        .registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
        .registerTypeAdapter(Boolean::class.javaObjectType, BooleanDefault0Adapter())
        .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanDefault0Adapter())
        .registerTypeAdapter(JsonObject::class.java, JsonObjectDefault0Adapter())
        .create()

    /**
     * json字符串转bean
     *
     * @param cls    bean实体类
     * @param json   json字符串
     * @param mGson  要使用的gson类
     */
    @JvmStatic
    fun json2Bean(json: String?, cls: Class<*>, mGson: Gson = gson): Any? {
        // Any parse or type error is logged with the target class and mapped to null. A null json
        // already fails when the StringReader is built and ends up here too.
        return try {
            parseBean(json, cls, mGson)
        } catch (e: Exception) {
            LogUtils.error("json2Bean", " cls = $cls ，Exception = $e")
            null
        }
    }
    
    /**
     * json字符串转bean
     *
     * @param cls    bean实体类
     * @param json   json字符串
     * @param mGson  要使用的gson类
     */
    @JvmStatic
    fun json2BeanOrNull(json: String?, cls: Class<*>, mGson: Gson = gson): Any? {
        // Same parse as json2Bean, but it catches Throwable, errors included, and logs nothing.
        return try {
            parseBean(json, cls, mGson)
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * json数组转list
     *
     * @param cls    数组中的obj实体
     * @param json   json数组字符串
     * @param mGson  要使用的gson类
     */
    @JvmStatic
    fun json2List(json: String?, cls: Class<*>, mGson: Gson = gson): List<Any?> {
        // A string that is not a JSON array fails at asJsonArray and yields an empty list, the
        // same result as empty or null input.
        return try {
            parseList(json, cls, mGson)
        } catch (e: Exception) {
            LogUtils.errorWithThrowable("json2List", e)
            ArrayList()
        }
    }

    /**
     * json字符串转Map<String, Any>
     *
     * @param json   json字符串
     * @param mGson  要使用的gson类
     */
    @JvmStatic
    fun json2Map(json: String?, mGson: Gson = gson): Map<*, *> {
        try {
            // Gson returns null for null input; that is turned into an empty map, so callers never
            // receive null.
            return parseMap(json, mGson) ?: HashMap<String, Any>()
        } catch (e: Exception) {
            LogUtils.errorWithThrowable("json2Map", e)
        }
        return HashMap<String, Any>()
    }

    /**
     * obj转json字符串
     *
     * @param src    obj
     * @param mGson  要使用的gson类
     */
    @JvmStatic
    fun toJson(src: Any?, mGson: Gson = gson): String {
        try {
            val res = toJsonString(src, mGson)
            return res ?: ""
        } catch (e: Exception) {
            LogUtils.errorWithThrowable("json2Map", e)
        }
        return ""
    }

    /** The typed forms the callers use; failures give null or an empty list, as json2Bean and json2List do. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? = json2Bean(json, clazz) as T?

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> jsonToList(json: String?, clazz: Class<T>): MutableList<T> = json2List(json, clazz).filterNotNull().toMutableList() as MutableList<T>

    /**
     * Delegates to jsonToList, which drops entries that parse to null, so the result can be
     * shorter than the JSON array.
     */
    @JvmStatic
    fun <T> fromJsonToList(json: String?, clazz: Class<T>): MutableList<T> = jsonToList(json, clazz)

    @JvmStatic
    fun <T> fromJsonList(json: String?, clazz: Class<T>): MutableList<T> = jsonToList(json, clazz)

    /**
     * The unchecked cast matches what parseMap asks Gson for: Map<String, Any>. Numbers inside
     * come back as Double, so {"n":1} gives n = 1.0.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun jsonToMap(json: String?): Map<String, Any?> = json2Map(json) as Map<String, Any?>

    @JvmStatic
    fun toMap(json: String?): Map<String, Any?> = jsonToMap(json)

    private fun parseBean(json: String?, cls: Class<*>, mGson: Gson): Any? {
        val reader = JsonReader(StringReader(json))
        // Lenient mode accepts input that strict JSON rejects, such as unquoted names or
        // single-quoted strings.
        reader.isLenient = true // 宽松模式解析
        return mGson.fromJson(reader, cls)
    }

    private fun parseList(json: String?, cls: Class<*>, mGson: Gson): List<Any?> {
        if (TextUtils.isEmpty(json)) return ArrayList()
        val list = ArrayList<Any?>()
        val array = JsonParser.parseString(json).asJsonArray
        val iterator = array.iterator()
        while (iterator.hasNext()) {
            list.add(mGson.fromJson(iterator.next(), cls))
        }
        return list
    }

    private fun parseMap(json: String?, mGson: Gson): Map<*, *>? {
        return mGson.fromJson<Map<*, *>?>(json, MapTypeToken().type)
    }

    private fun toJsonString(src: Any?, mGson: Gson): String? {
        return mGson.toJson(src)
    }

    /**
     * Serialisation writes the value unchanged; only deserialisation is lenient.
     */
    class IntegerDefault0Adapter : JsonSerializer<Int?>, JsonDeserializer<Int?> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): Int? {
            return try {
                // An empty or "null" JSON string becomes 0. A numeric string such as "12" passes
                // this check, and asInt parses it to 12.
                if (json.asString == "" || json.asString == "null") {
                    return 0 // 定义为int类型,如果后台返回""或者null,则返回0
                }
                json.asInt
            } catch (ignore: Exception) {
                try {
                    json.asInt
                } catch (e: NumberFormatException) {
                    throw JsonSyntaxException(e)
                }
            }
        }
    
        override fun serialize(
            src: Int?,
            typeOfSrc: Type,
            context: JsonSerializationContext
        ): JsonElement {
            return JsonPrimitive(src)
        }
    }

    class DoubleDefault0Adapter : JsonSerializer<Double?>, JsonDeserializer<Double?> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): Double? {
            return try {
                // Same rule as the Int adapter: "" or "null" reads as 0.0, and "3.5" gives 3.5.
                if (json.asString == "" || json.asString == "null") {
                    return 0.0 // 定义为double类型,如果后台返回""或者null,则返回0.00
                }
                json.asDouble
            } catch (ignore: Exception) {
                try {
                    json.asDouble
                } catch (e: NumberFormatException) {
                    throw JsonSyntaxException(e)
                }
            }
        }
    
        override fun serialize(
            src: Double?,
            typeOfSrc: Type,
            context: JsonSerializationContext
        ): JsonElement {
            return JsonPrimitive(src)
        }
    }
    
    class LongDefault0Adapter : JsonSerializer<Long?>, JsonDeserializer<Long?> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): Long? {
            return try {
                // Same rule again: "" or "null" reads as 0L.
                if (json.asString == "" || json.asString == "null") {
                    return 0L // 定义为long类型,如果后台返回""或者null,则返回0
                }
                json.asLong
            } catch (ignore: Exception) {
                try {
                    json.asLong
                } catch (e: NumberFormatException) {
                    throw JsonSyntaxException(e)
                }
            }
        }
    
        override fun serialize(
            src: Long?,
            typeOfSrc: Type,
            context: JsonSerializationContext
        ): JsonElement {
            return JsonPrimitive(src)
        }
    }
    
    class BooleanDefault0Adapter : JsonSerializer<Boolean?>, JsonDeserializer<Boolean?> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): Boolean? {
            try {
                // The values 1 and 0, as numbers or numeric strings, map to true and false. A JSON
                // true or "true" makes asInt throw, and it falls through to asBoolean below, as
                // does any other number.
                if (json.asInt == 1) {
                    return true
                } else if (json.asInt == 0) {
                    return false
                }
            } catch (ignore: Exception) {
            }
            return try {
                json.asBoolean
            } catch (e: NumberFormatException) {
                throw JsonSyntaxException(e)
            }
        }

        override fun serialize(
            src: Boolean?,
            typeOfSrc: Type,
            context: JsonSerializationContext
        ): JsonElement {
            return JsonPrimitive(src)
        }
    }
    
    class JsonObjectDefault0Adapter : JsonDeserializer<JsonObject?> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): JsonObject? {
            return try {
                // An empty JSON string maps to null. A JSON object makes asString throw, so the
                // catch returns it through asJsonObject. A non-empty primitive fails there with an
                // exception that is not rewrapped.
                if (TextUtils.isEmpty(json.asString)) {
                    return null
                }
                json.asJsonObject
            } catch (ignore: Exception) {
                try {
                    json.asJsonObject
                } catch (e: NumberFormatException) {
                    throw JsonSyntaxException(e)
                }
            }
        }
    }
}
