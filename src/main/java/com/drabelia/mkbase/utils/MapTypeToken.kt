/*
 * Type token that gives Gson the generic Map<String, Any> type used by parseMap.
 */
package com.drabelia.mkbase.utils

import com.google.gson.reflect.TypeToken

class MapTypeToken : TypeToken<Map<String, Any>>()
