/*
 * Response model holding a single orderString text field.
 */
package com.calvero.sdk.model.response

class PublishTaskRes(var orderString: String)
