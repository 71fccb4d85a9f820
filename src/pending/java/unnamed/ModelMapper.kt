/*
 * Maps a SourceModel to a DrivingState by copying its time and driverDetails.
 */
package unnamed

abstract class ModelMapper {
    companion object {

        @JvmStatic
        fun SourceModel.toModelInfo(): DrivingState{
            return DrivingState(this.time,this.driverDetails)
        }
    }
}
