package app.lanvitec.config

import lanvitec.remote.LanviTecConfigDto
import lanvitec.config.LanviTecConfig

/**
 * Mapper interface for converting dto into config.
 */
internal interface ConfigMapper {

    /**
     * Empty companion object so that extensions can be declared on ConfigMapper.Companion.
     */
    companion object;

    /**
     * Converts [LanviTecConfigDto] model into [LanviTecConfig].
     */
    fun map(dto: LanviTecConfigDto): LanviTecConfig

}
