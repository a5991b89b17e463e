/*
 * Checks that ForeignKeyGenerator yields one key per @ManyToOne, naming the join column and the
 * referenced entity's @Table name.
 */
package de.lordetix.commons.util.database.migration

import de.lordetix.commons.util.database.model.Author
import de.lordetix.commons.util.database.model.Book
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ForeignKeyGeneratorTest {

    @Test
    fun `generates a foreign key per ManyToOne`() {
        val keys = ForeignKeyGenerator().generateAllForeignKeys(listOf(Author::class.java, Book::class.java))
        assertEquals(2, keys.size)
        // The first key is expected to cascade for the non-null writer column. The second uses the
        // derived co_author_id column and sets null on delete.
        assertTrue(keys[0].contains("fk_book_writer\n    FOREIGN KEY (writer)\n    REFERENCES writers(id)\n    ON DELETE CASCADE;"), keys[0])
        assertTrue(keys[1].contains("FOREIGN KEY (co_author_id)\n    REFERENCES writers(id)\n    ON DELETE SET NULL;"), keys[1])
    }
}
