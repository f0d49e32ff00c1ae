/*
 * Response model pairing a school id string with its name.
 */
package com.calvero.sdk.model.response

class GetSchoolNameResponse(var schoolId: String, var schoolName: String)
