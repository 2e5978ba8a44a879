package g0

/**
 * Compose material's SnackbarHostState under its compiled name.
 */
typealias i2_2 = androidx.compose.material.SnackbarHostState
