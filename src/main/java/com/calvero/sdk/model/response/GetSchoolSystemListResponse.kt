/*
 * Response model whose only field is a list of GetSchoolSystemResponse entries.
 */
package com.calvero.sdk.model.response

class GetSchoolSystemListResponse(var list: List<GetSchoolSystemResponse>)
