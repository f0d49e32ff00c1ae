/*
 * Response model whose only field is a list of GetSchoolNameResponse entries.
 */
package com.calvero.sdk.model.response

class GetSchoolNameListResponse(var list: List<GetSchoolNameResponse>)
