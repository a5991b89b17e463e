/*
 * Builds SQL ALTER TABLE statements that add a foreign key for each owning ManyToOne or OneToOne
 * field of the given entity classes. For each entity it walks the persistent fields supplied by
 * DatabaseMigrationUtils and reads annotations from the field or its public getter. From these it
 * derives the column, the referenced table, the constraint name and the delete rule, then emits
 * one commented statement per relationship, in entity order and then field order.
 */
package de.lordetix.commons.util.database.migration

import jakarta.persistence.JoinColumn
import jakarta.persistence.ManyToOne
import jakarta.persistence.OneToOne

class ForeignKeyGenerator {

    /**
     * Generates foreign key constraints for all ManyToOne/OneToOne relationships.
     */
    fun generateAllForeignKeys(entities: List<Class<*>>): List<String> {
        // flatMap joins the statements of all entities into one list, and mapNotNull drops fields
        // that yield null because they have no column-owning relationship.
        return entities.flatMap { entity ->
            val tableName = DatabaseMigrationUtils.getTableName(entity)
            DatabaseMigrationUtils.allPersistentFields(entity).mapNotNull { field ->
                val getterName = "get${field.name.replaceFirstChar { it.uppercase() }}"

                // Looks on the field first, then on its getter, if there is one
                fun <T : Annotation> findAnnotation(type: Class<T>): T? =
                    field.getAnnotation(type)
                        ?: try {
                            // getMethod only finds public getters, so a missing or non-public
                            // getter yields null.
                            entity.getMethod(getterName).getAnnotation(type)
                        } catch (e: NoSuchMethodException) {
                            null
                        }

                // A OneToOne's inverse (mappedBy) side has no column.
                fun hasRelationshipAnnotation(): Boolean = (findAnnotation(ManyToOne::class.java)
                    ?: findAnnotation(OneToOne::class.java)?.takeIf { it.mappedBy.isEmpty() }) != null

                if (hasRelationshipAnnotation()) {
                    val joinColumnAnn = findAnnotation(JoinColumn::class.java)

                    val columnName = joinColumnAnn?.name?.takeIf { it.isNotBlank() }
                        ?: "${DatabaseMigrationUtils.toSnakeCase(field.name)}_id"

                    val referencedTable = DatabaseMigrationUtils.getTableName(field.type)

                    // A blank foreign key name falls back to a derived one, e.g. table orders with
                    // column customer_id gives fk_orders_customer_id.
                    val fkName = joinColumnAnn?.foreignKey?.name?.takeIf { it.isNotBlank() }
                        ?: "fk_${tableName}_$columnName"

                    // Without a JoinColumn the column counts as nullable, so it gets SET NULL,
                    // while an explicit nullable=false gets CASCADE.
                    val nullable = joinColumnAnn?.nullable ?: true
                    val onDelete = if (nullable) "SET NULL" else "CASCADE"

                    buildString {
                        appendLine("-- Foreign key: $tableName.$columnName -> $referencedTable.id")
                        appendLine("ALTER TABLE $tableName")
                        appendLine("    ADD CONSTRAINT $fkName")
                        appendLine("    FOREIGN KEY ($columnName)")
                        appendLine("    REFERENCES $referencedTable(id)")
                        appendLine("    ON DELETE $onDelete;")
                    }
                } else null
            }
        }
    }
}
