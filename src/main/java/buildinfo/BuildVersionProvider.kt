/*
 * Gives the SDK level through an open method, which tests override to act as older devices.
 */
package buildinfo

import android.os.Build
import javax.inject.Inject

open class BuildVersionProvider @Inject constructor() {

    open fun getSdkVersion(): Int = Build.VERSION.SDK_INT
}
