/* Stands in for libgnustl_shared.so, the Android NDK's shared C++ runtime that the app loads
 * before libArto.so. The renderer here is plain C and needs nothing from it. */
