/*
 * Declares an empty class with no members or behaviour.
 */
package com.bellelin.imm.open.openview.callperson

class BACallAdapterKt
