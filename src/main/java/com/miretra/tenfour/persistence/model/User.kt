/*
 * Holds a user's id, first and last name, email and cell number.
 */
package com.miretra.tenfour.persistence.model

class User(val user_id: String, val first_name : String, val last_name : String, val email : String, val cell_number : String)
