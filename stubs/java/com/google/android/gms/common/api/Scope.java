// Stand-in for Google Play services (not to be had here): an OAuth scope a client asks for.
package com.google.android.gms.common.api;

public final class Scope {
}
