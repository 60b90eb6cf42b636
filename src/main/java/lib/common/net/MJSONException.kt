package lib.common.net

import java.io.IOException

/**
 * The code and datas carry a server error through the IOException path into
 * ServiceObserver.onError; datas (the server's text) is also the message the presenters show.
 */
class MJSONException(val code: Int,var datas: String) : IOException(datas)
