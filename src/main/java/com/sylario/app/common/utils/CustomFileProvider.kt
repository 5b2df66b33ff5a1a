/*
 * A FileProvider subclass with no overrides; it inherits all behavior.
 */
package com.sylario.app.common.utils

import android.support.v4.content.FileProvider

class CustomFileProvider : FileProvider() {

}
