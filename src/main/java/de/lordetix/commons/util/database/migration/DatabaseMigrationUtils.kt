/*
 * Maps JPA entity classes to schema names by reflection. Table names come from @Table or from the
 * snake-cased simple class name, and column candidates come from the persistent fields collected
 * along the superclass chain.
 */
package de.lordetix.commons.util.database.migration

import jakarta.persistence.Table
import jakarta.persistence.Transient
import java.lang.reflect.Field
import java.lang.reflect.Modifier

object DatabaseMigrationUtils {

    fun getTableName(entity: Class<*>): String =
        entity.getAnnotation(Table::class.java)?.name?.takeIf { it.isNotBlank() }
            ?: toSnakeCase(entity.simpleName)

    /**
     * Declared fields of the class and its superclasses, the superclasses' first, without static,
     * transient and @Transient fields.
     */
    fun allPersistentFields(entity: Class<*>): List<Field> =
        generateSequence(entity) { it.superclass }
            .takeWhile { it != Any::class.java }
            .toList().asReversed()
            .flatMap { it.declaredFields.asList() }
            .filter {
                !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) &&
                    !it.isAnnotationPresent(Transient::class.java)
            }

    /**
     * An underscore is inserted only between a lowercase letter or digit and a capital, so
     * pageCount becomes page_count and HTTPServer becomes httpserver.
     */
    fun toSnakeCase(name: String): String =
        name.replace(Regex("([a-z0-9])([A-Z])"), "$1_$2").lowercase()
}
