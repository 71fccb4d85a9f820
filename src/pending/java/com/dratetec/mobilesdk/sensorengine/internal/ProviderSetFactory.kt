package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

/**
 * Provider of a set of [PabloCollector]s
 *
 * @param firstProvider first implementation of [PabloCollector]
 * @param secondProvider second implementation of [PabloCollector]
 * @param thirdProvider third implementation of [PabloCollector]
 * @param fourthProvider fourth implementation of [PabloCollector]
 * @param fifthProvider fifth implementation of [PabloCollector]
 * @param sixthProvider sixth implementation of [PabloCollector]
 * @param seventhProvider seventh implementation of [PabloCollector]
 * @param eighthProvider eighth implementation of [PabloCollector]
 * @param ninthProvider ninth implementation of [PabloCollector]
 * @param tenthProvider tenth implementation of [PabloCollector]
 * @param eleventhProvider eleventh implementation of [PabloCollector]
 */
internal class ProviderSetFactory(private val firstProvider: Provider<PabloCollector>,
                                  private val secondProvider: Provider<PabloCollector>,
                                  private val thirdProvider: Provider<PabloCollector>,
                                  private val fourthProvider: Provider<PabloCollector>,
                                  private val fifthProvider: Provider<PabloCollector>,
                                  private val sixthProvider: Provider<PabloCollector>,
                                  private val seventhProvider: Provider<PabloCollector>,
                                  private val eighthProvider: Provider<PabloCollector>,
                                  private val ninthProvider: Provider<PabloCollector>,
                                  private val tenthProvider: Provider<PabloCollector>,
                                  private val eleventhProvider: Provider<PabloCollector>) : () -> Set<PabloCollector> {
    /**
     * Retrieve a set of implementations of [PabloCollector]s that are injected by Dagger
     *
     * @return a set of implementations of [PabloCollector]s that are injected by Dagger
     */
    override operator fun invoke() =
        setOf(
            firstProvider.get(),
            secondProvider.get(),
            thirdProvider.get(),
            fourthProvider.get(),
            fifthProvider.get(),
            sixthProvider.get(),
            seventhProvider.get(),
            eighthProvider.get(),
            ninthProvider.get(),
            tenthProvider.get(),
            eleventhProvider.get()
        )
}
