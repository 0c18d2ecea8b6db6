/*
 * Adapts a settable function into a DataProducer whose produce calls it with each request and
 * throws if none was set.
 */
package data.producer

import data.core.DataProducer
import data.core.DataRequest

class FunctionDataSource : DataProducer {

  var produceNewData: ((DataRequest) -> Any)? = null

  constructor(produceNewData: (DataRequest) -> Any) {
    this.produceNewData = produceNewData
  }

  constructor()

  override fun produce(request: DataRequest): Any? = produceNewData!!(request)
}
