package com.briteto.parent.location

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.internal.maps.zzi
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import java.lang.reflect.Proxy
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewGroup

/**
 * Test-only: Robolectric has no Play services, so the served Google map never becomes ready. With
 * these shadows (@Config(shadows = [GoogleMapFake.PlayServices::class, GoogleMapFake.Map::class]))
 * Play services count as present and each MapView hands its screen a map that draws nothing, so
 * the screens' own onMapReady code runs.
 */
object GoogleMapFake {
    @Implements(GoogleApiAvailability::class)
    class PlayServices {
        @Implementation
        fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
    }

    @Implements(MapView::class)
    class Map : ShadowViewGroup() {
        @Implementation
        fun onCreate(state: Bundle?) {}

        @Implementation
        fun getMapAsync(callback: OnMapReadyCallback) {
            CameraUpdateFactory.zza(fake(ICameraUpdateFactoryDelegate::class.java))
            BitmapDescriptorFactory.zza(fake(zzi::class.java))
            Handler(Looper.getMainLooper()).post { callback.onMapReady(GoogleMap(fake(IGoogleMapDelegate::class.java))) }
        }
    }

    /** Every call answers a blank of its return type: another fake for an interface, zero, false or null. */
    private fun <T> fake(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
        val returns = method.returnType
        when {
            method.name == "equals" && method.declaringClass == Any::class.java -> proxy === args[0]
            method.name == "hashCode" && method.declaringClass == Any::class.java -> System.identityHashCode(proxy)
            returns == CameraPosition::class.java -> CameraPosition(LatLng(0.0, 0.0), 10f, 0f, 0f)
            returns.isInterface -> fake(returns)
            returns == Boolean::class.javaPrimitiveType -> false
            returns == Int::class.javaPrimitiveType -> 0
            returns == Float::class.javaPrimitiveType -> 0f
            returns == Double::class.javaPrimitiveType -> 0.0
            returns == Long::class.javaPrimitiveType -> 0L
            else -> null
        }
    })
}
