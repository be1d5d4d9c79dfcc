/*
 * An IOException that carries a numeric error code with its message.
 */
package com.drabelia.mkbase.ext

import java.io.IOException

class CodeException(var errorCode: Int, message: String) : IOException(message)
