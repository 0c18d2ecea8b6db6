/*
 * Wraps API failures as an IllegalStateException; only the three-argument constructor uses code,
 * prefixing the message when it is 4, while the response constructor quotes the cached body text.
 */
package app.network2

class ApiException : IllegalStateException{

  constructor(message: String, code: Int) : super(message)
  constructor(message: String, code: Int, cause: Throwable?) : super(
    // code 4 marks a URL that could not be parsed
    when (code) {
      4 -> "Fail to parse url: $message"
      else -> message
    },
    cause,
  )

  constructor(throwable: Throwable) : super(throwable)
  constructor(
    response: z9.c_2,
    cachedResponseText: String
  ) : super("Bad response: $response. Text: \"$cachedResponseText\"")

}
