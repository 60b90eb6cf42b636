package lib.common.net

import java.io.IOException

/**
 * The code and datas carry a server error through the IOException path into
 * ServiceObserver.onError.
 */
class MJSONException(val code: Int,var datas: String) : IOException()
