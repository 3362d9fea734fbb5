/*
 * Concrete activity that takes all its share-callback behaviour from FluddShareActivity with no
 * changes.
 */
package net.quamebex.dingding.ddshare

class DDShareActivity : FluddShareActivity()
