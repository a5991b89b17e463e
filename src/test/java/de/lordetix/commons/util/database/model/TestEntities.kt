/*
 * Fixture entities for the scanner and migration tests. Author and Book inherit their id from a
 * mapped superclass and mix renamed tables and columns, relations of several kinds, and fields
 * that field collection must skip.
 */
package de.lordetix.commons.util.database.model

import jakarta.persistence.*

@MappedSuperclass
abstract class BaseEntity {
    @Id @GeneratedValue
    var id: Long? = null
}

@Entity
@Table(name = "writers")
class Author : BaseEntity() {
    @Column(name = "full_name", nullable = false)
    var name: String = ""
    var active: Boolean = true
    @OneToMany(mappedBy = "author")
    var books: MutableList<Book> = mutableListOf()
    @OneToOne(mappedBy = "author")
    var debut: Book? = null
    @Transient
    var latest: Book? = null

    companion object {
        const val MAX_NAME = 80
    }
}

@Entity
class Book : BaseEntity() {
    var pageCount: Int = 0
    @ManyToOne @JoinColumn(name = "writer", nullable = false)
    var author: Author? = null
    @get:ManyToOne
    var coAuthor: Author? = null
}

class NotAnEntity
