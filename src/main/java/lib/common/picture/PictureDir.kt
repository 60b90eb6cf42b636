/*
 * Groups unique picture paths under a directory name; equality and hash use only that name, so two
 * instances with different files still count as equal.
 */
package lib.common.picture

class PictureDir(dirName: String) {
    val dirName: String = dirName
    private val mFiles: ArrayList<String> = arrayListOf()

    fun getFiles(): ArrayList<String> {
        // Returns the live list, so changes made by the caller alter this directory's files.
        return mFiles
    }

    fun addFile(path: String) {
        // contains is a linear scan, and it keeps duplicate paths out.
        if (!mFiles.contains(path)) {
            mFiles.add(path)
        }
    }

    fun setFiles(list: ArrayList<String>) {
        this.mFiles.clear()
        this.mFiles.addAll(list)
    }

    fun getFileSize(): Int {
        return mFiles.size
    }

    override fun equals(other: Any?): Boolean {
        return other is PictureDir && (this === other || dirName == other.dirName)
    }

    override fun hashCode(): Int {
        return dirName.hashCode()
    }
}
