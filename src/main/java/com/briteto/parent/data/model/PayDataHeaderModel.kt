/*
 * Header row data; getSections groups sections by titleIndex.
 */
package com.briteto.parent.data.model

class PayDataHeaderModel(var title:String,var titleIndex:String,var showMore:Boolean = false,var showTop:Boolean = true,var moreAction:Int = 0)
