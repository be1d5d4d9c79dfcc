/*
 * A Gson-mapped record holding a health device password with its security question and answer.
 * Each field accepts several JSON key spellings; for example, "Password" and "securityCode" both
 * fill password. The normalized getters add fallbacks for a missing id and creation time. isValid
 * accepts a record when at least one of password, question or answer is non-empty.
 */
package com.briteto.parent.me.model

import com.google.gson.annotations.SerializedName

class HealthDevicePasswordRecord {

    @SerializedName(value = "id", alternate = ["Id"])
    private var id: String = ""

    @SerializedName(value = "password", alternate = ["Password", "securityCode", "SecurityCode"])
    private var password: String = ""

    @SerializedName(value = "question", alternate = ["Question", "securityQuestion", "SecurityQuestion"])
    private var question: String = ""

    @SerializedName(value = "answer", alternate = ["Answer", "securityAnswer", "SecurityAnswer"])
    private var answer: String = ""

    @SerializedName(value = "createTime", alternate = ["CreateTime"])
    private var createTime: Long = 0L

    fun getId(): String = id

    fun getPassword(): String = password

    fun getQuestion(): String = question

    fun getAnswer(): String = answer

    fun getCreateTime(): Long = createTime

    fun setId(id: String) {
        this.id = id
    }

    fun setPassword(password: String) {
        this.password = password
    }

    fun setQuestion(question: String) {
        this.question = question
    }

    fun setAnswer(answer: String) {
        this.answer = answer
    }

    fun setCreateTime(createTime: Long) {
        this.createTime = createTime
    }

    /**
     * When id is empty, an id is built from the password and creation time. For example, password
     * "abc" with createTime 5 gives "health_device_pwd_abc_5".
     */
    val normalizedId: String
        get() = id.ifEmpty { "health_device_pwd_${normalizedPassword}_${normalizedCreateTime}" }

    /**
     * A createTime of zero or less is replaced by the current time in milliseconds, read each time
     * this getter is called.
     */
    val normalizedCreateTime: Long
        get() = createTime.takeIf { it > 0L } ?: System.currentTimeMillis()

    val normalizedPassword: String
        get() = password

    val normalizedQuestion: String
        get() = question

    val normalizedAnswer: String
        get() = answer

    /**
     * A record whose password, question and answer are all empty is invalid, whatever its id.
     */
    val isValid: Boolean
        get() = normalizedPassword.isNotEmpty() || normalizedQuestion.isNotEmpty() || normalizedAnswer.isNotEmpty()
}
