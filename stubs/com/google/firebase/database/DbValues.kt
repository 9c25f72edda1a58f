// Stand-in helper for the Firebase data mapping: turns app objects into plain trees (Map/List/String/Long/Double/Boolean) and back.
package com.google.firebase.database

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.serializerOrNull
import java.lang.reflect.Method
import java.lang.reflect.Modifier

object DbValues {
    private val json = Json { ignoreUnknownKeys = true; coerceInputValues = true; explicitNulls = false; isLenient = true }

    /** @Serializable classes use their serial names as keys; other objects their bean properties (renamed by @PropertyName) and public fields. */
    @JvmStatic
    fun toTree(value: Any?): Any? = when (value) {
        null -> null
        is String, is Boolean -> value
        is Float, is Double -> (value as Number).toDouble()
        is Number -> value.toLong()
        is Char, is Enum<*> -> value.toString()
        is Map<*, *> -> LinkedHashMap<String, Any?>().also { m -> value.forEach { (k, v) -> toTree(v)?.let { m[k.toString()] = it } } }
        is Collection<*> -> value.map { toTree(it) }
        is Array<*> -> value.map { toTree(it) }
        else -> {
            val serializer = runCatching { serializerOrNull(value.javaClass) }.getOrNull()
            if (serializer != null) fromJson(json.encodeToJsonElement(serializer, value))
            else LinkedHashMap<String, Any?>().also { m ->
                for (g in value.javaClass.methods) {
                    val key = beanKey(g, getter = true) ?: continue
                    toTree(g.invoke(value))?.let { m[key] = it }
                }
                for (f in value.javaClass.fields) {
                    if (!Modifier.isStatic(f.modifiers)) toTree(f.get(value))?.let { m.putIfAbsent(f.name, it) }
                }
            }
        }
    }

    /** Bean properties as Firebase maps them: getX/isX and setX, renamed by @PropertyName. */
    private fun beanKey(m: Method, getter: Boolean): String? {
        if (Modifier.isStatic(m.modifiers) || m.isSynthetic || m.declaringClass == Any::class.java) return null
        val name = m.name
        val base = when {
            getter && m.parameterCount == 0 && name.startsWith("get") && name.length > 3 && m.returnType != Void.TYPE -> name.substring(3)
            getter && m.parameterCount == 0 && name.startsWith("is") && name.length > 2 && m.returnType != Void.TYPE -> name.substring(2)
            !getter && m.parameterCount == 1 && name.startsWith("set") && name.length > 3 -> name.substring(3)
            else -> return null
        }
        m.getAnnotation(PropertyName::class.java)?.let { return it.value }
        m.getAnnotation(com.google.firebase.firestore.PropertyName::class.java)?.let { return it.value }
        return base.replaceFirstChar { it.lowercaseChar() }
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> fromTree(tree: Any?, type: Class<T>): T? {
        if (tree == null) return null
        val t = if (type.isPrimitive) (java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0)).javaClass else type
        val result: Any? = when {
            t.isInstance(tree) -> tree
            // Any value becomes a String through toString(), where Firebase fails when the stored
            // value is not a string.
            t == String::class.java -> tree.toString()
            // Numeric strings are parsed here, where Firebase throws on a String read as a number.
            t == java.lang.Long::class.java -> num(tree)?.toLong()
            t == java.lang.Integer::class.java -> num(tree)?.toInt()
            t == java.lang.Double::class.java -> num(tree)?.toDouble()
            t == java.lang.Float::class.java -> num(tree)?.toFloat()
            t == java.lang.Boolean::class.java -> tree as? Boolean ?: tree.toString().toBooleanStrictOrNull()
            // Matches constants by toString(), whereas Firebase matches the enum name.
            t.isEnum -> t.enumConstants.firstOrNull { it.toString() == tree.toString() }
            tree is Map<*, *> -> {
                val serializer = runCatching { serializerOrNull(t) }.getOrNull()
                if (serializer != null) json.decodeFromJsonElement(serializer, toJson(tree))
                else t.getDeclaredConstructor().let { ctor ->
                    ctor.isAccessible = true
                    ctor.newInstance().also { obj ->
                        for (setter in t.methods) {
                            val key = beanKey(setter, getter = false) ?: continue
                            // Keys with no matching setter or field are skipped silently, while
                            // Firebase logs a warning for them.
                            if (tree.containsKey(key)) setter.invoke(obj, fromTree(tree[key], setter.parameterTypes[0]))
                        }
                        for (f in t.fields) {
                            if (!Modifier.isStatic(f.modifiers) && !Modifier.isFinal(f.modifiers) && tree.containsKey(f.name)) f.set(obj, fromTree(tree[f.name], f.type))
                        }
                    }
                }
            }
            else -> throw DatabaseException("Can't convert ${tree.javaClass.simpleName} to ${t.simpleName}")
        }
        return result as T?
    }

    private fun num(v: Any): Number? = v as? Number ?: v.toString().toDoubleOrNull()

    private fun fromJson(e: JsonElement): Any? = when (e) {
        is JsonNull -> null
        is JsonPrimitive -> if (e.isString) e.content else e.booleanOrNull ?: e.longOrNull ?: e.doubleOrNull
        is JsonObject -> LinkedHashMap<String, Any?>().also { m -> e.forEach { (k, v) -> fromJson(v)?.let { m[k] = it } } }
        is JsonArray -> e.map { fromJson(it) }
    }

    private fun toJson(v: Any?): JsonElement = when (v) {
        null -> JsonNull
        is String -> JsonPrimitive(v)
        is Boolean -> JsonPrimitive(v)
        is Number -> JsonPrimitive(v)
        is Map<*, *> -> JsonObject(v.entries.associate { it.key.toString() to toJson(it.value) })
        is Collection<*> -> JsonArray(v.map { toJson(it) })
        else -> JsonPrimitive(v.toString())
    }
}
