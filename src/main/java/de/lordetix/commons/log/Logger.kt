package de.lordetix.commons.log

import java.util.logging.Level

class Logger(clazz: Class<*>) {

    private val logger = java.util.logging.Logger.getLogger(clazz.name)

    // The message is built only when INFO is logged; logp names the class logged for as the source.
    fun info(message: () -> String) {
        if (logger.isLoggable(Level.INFO)) logger.logp(Level.INFO, logger.name, null, message())
    }
}
