/*
 * Collects JPA @Entity classes under a base package by walking class-path directories on disk.
 * findEntities resolves the package through the context class loader and passes each existing
 * directory to scanDirectory, which rebuilds class names from .class paths and adds annotated ones
 * to one shared list.
 */
package de.lordetix.commons.util.database

import de.lordetix.commons.log.Logger
import jakarta.persistence.Entity
import java.io.File
import java.util.Collections

class EntityScanner(
    private val basePackage: String
) {

    private val logger = Logger(javaClass)

    fun findEntities(): List<Class<*>> {
        val entities = mutableListOf<Class<*>>()
        val packagePath = basePackage.replace('.', '/')

        val loader = Thread.currentThread().contextClassLoader

        val resources = loader.getResources(packagePath)
        // Only "file" URLs become directories, so classes packed in jars are not found.
        val dirs = Collections.list(resources).filter { it.protocol == "file" }.map { File(it.toURI()) }

        dirs.filter { it.exists() && it.isDirectory }.forEach { scanDirectory(it, entities) }

        return entities

    }

    private fun scanDirectory(dir: File, entities: MutableList<Class<*>>) {

        // Files whose names contain "$" (nested or anonymous classes) are skipped.
        dir.walkTopDown().forEach { file ->
            if (file.name.endsWith(".class") && !file.name.contains("$")) {

                val fullPath = file.absolutePath
                // The path is cut at the first match of the package path, e.g.
                // /out/de/lordetix/db/User.class with base de.lordetix becomes
                // de/lordetix/db/User.class, then de.lordetix.db.User.
                val relativePath =
                    fullPath.indexOf(basePackage.replace('.', File.separatorChar)).let { index ->
                        if (index == -1) return@let null
                        fullPath.substring(index)
                    } ?: return@forEach

                val className = relativePath.removeSuffix(".class").replace(File.separatorChar, '.')

                try {
                    // forName initializes the class, so its static initializers run here.
                    val clazz = Class.forName(className)
                    if (clazz.isAnnotationPresent(Entity::class.java)) {
                        entities.add(clazz)
                        logger.info { "Found entity: ${clazz.name}" }
                    }
                } catch (_: Exception) {
                    // classes that cannot be loaded are skipped
                } catch (_: LinkageError) {
                    // as are those whose initializer or dependencies fail
                }
            }
        }
    }
}
