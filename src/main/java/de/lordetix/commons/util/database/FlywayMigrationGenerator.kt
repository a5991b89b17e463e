/*
 * Runs SchemaGenerator over the sibling model package, writing its output into the working
 * directory's migration resources folder.
 */
package de.lordetix.commons.util.database

import java.io.File

fun main() {
    val basePackage = SchemaGenerator::class.java.packageName + ".model"
    // The output location depends on the directory the JVM was launched from.
    val baseDir = File(System.getProperty("user.dir") ?: "").absoluteFile
    val outDir = File(baseDir, "src/main/resources/migration")
    val generator = SchemaGenerator(basePackage, outDir)
    generator.generate()
}
