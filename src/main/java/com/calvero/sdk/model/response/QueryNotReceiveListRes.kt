/*
 * Response model holding a list of QueryNotReceiveRes items and an integer total.
 */
package com.calvero.sdk.model.response

class QueryNotReceiveListRes(var list: List<QueryNotReceiveRes>, var total: Int)
