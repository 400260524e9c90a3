// Stand-in for the ThreatMetrix SDK (com.tortazo.threatmetrix), which no registry here serves:
// the type of the network layer that profiling would use.
package com.tortazo.threatmetrix

interface TMXProfilingConnectionsInterface
