// Stand-in for the Plaid Link SDK (com.plaid.link), which no registry here serves: an event
// raised during a Link flow.
package com.plaid.link.event

class LinkEvent(val eventName: String)
