/*
 * Holds two popup flags, both false until set.
 */
package com.briteto.parent.login.model

class ExtendDataModel {
    var NewUserPopup = false;
    var EvaluatePopup = false;
}
