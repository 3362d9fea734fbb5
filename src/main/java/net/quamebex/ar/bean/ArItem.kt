package net.quamebex.ar.bean

/**
 * Holds the selected and unselected image for one position; either may be null when the entry
 * lacks it.
 */
class ArItem {
    var position: Int = 0
    var selectImg: String?
    var noSelectImg: String?

    constructor(position: Int, selectImg: String?, noSelectImg: String?) {
        this.position = position
        this.selectImg = selectImg
        this.noSelectImg = noSelectImg
    }

}
