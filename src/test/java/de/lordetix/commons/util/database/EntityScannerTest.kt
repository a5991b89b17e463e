/*
 * Checks that EntityScanner finds exactly Author and Book in the model package, and nothing in a
 * package without entities.
 */
package de.lordetix.commons.util.database

import de.lordetix.commons.util.database.model.Author
import de.lordetix.commons.util.database.model.Book
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class EntityScannerTest {

    @Test
    fun `finds exactly the entities of a package`() {
        val found = EntityScanner("de.lordetix.commons.util.database.model").findEntities()
        // Sorting by name keeps the assertion independent of the order the scanner returns classes
        // in.
        assertEquals(listOf(Author::class.java, Book::class.java), found.sortedBy { it.name })
        assertEquals(emptyList<Class<*>>(), EntityScanner("kotlin").findEntities())
    }
}
