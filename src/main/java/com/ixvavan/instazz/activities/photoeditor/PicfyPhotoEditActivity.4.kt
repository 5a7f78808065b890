package com.ixvavan.instazz.activities.photoeditor

import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.dynamic.custom.BubbleInputDialog
import com.ixvavan.instazz.utilities.Styles1
import com.ixvavan.instazz.utilities.Styles2

class PicfyPhotoEditActivity : BaseActivity(), BubbleInputDialog.CompleteCallBack {
    /**
     * This starts as null and must be assigned before any lookup. Ids 0..199 and the default path
     * all use `!!` on it, so every call except ids 200..244 throws while it is null.
     */
    private var s1: Styles1? = null
    /**
     * This also starts as null, but only ids 200..244 read it. Lookups below 200 work even while
     * it is unset.
     */
    private var s2: Styles2? = null

    // Maps an index to one of the integer arrays kept in the two style
    // holders; unknown indices fall back to the first array.
    private fun getStyleArray(id: Int): IntArray {
        // Each index returns the array whose suffix is one higher: id 0 gives v1, id 37 gives v38,
        // id 199 gives v200. The valid range is 0..244, and only s1 is read below 200. Adding an
        // array means adding its branch with the next index, id 245 for v246. That id currently
        // falls through to the default.
        when (id) {
            0 -> return s1!!.v1
            1 -> return s1!!.v2
            2 -> return s1!!.v3
            3 -> return s1!!.v4
            4 -> return s1!!.v5
            5 -> return s1!!.v6
            6 -> return s1!!.v7
            7 -> return s1!!.v8
            8 -> return s1!!.v9
            9 -> return s1!!.v10
            10 -> return s1!!.v11
            11 -> return s1!!.v12
            12 -> return s1!!.v13
            13 -> return s1!!.v14
            14 -> return s1!!.v15
            15 -> return s1!!.v16
            16 -> return s1!!.v17
            17 -> return s1!!.v18
            18 -> return s1!!.v19
            19 -> return s1!!.v20
            20 -> return s1!!.v21
            21 -> return s1!!.v22
            22 -> return s1!!.v23
            23 -> return s1!!.v24
            24 -> return s1!!.v25
            25 -> return s1!!.v26
            26 -> return s1!!.v27
            27 -> return s1!!.v28
            28 -> return s1!!.v29
            29 -> return s1!!.v30

            30 -> return s1!!.v31
            31 -> return s1!!.v32
            32 -> return s1!!.v33
            33 -> return s1!!.v34
            34 -> return s1!!.v35
            35 -> return s1!!.v36
            36 -> return s1!!.v37
            37 -> return s1!!.v38
            38 -> return s1!!.v39
            39 -> return s1!!.v40
            40 -> return s1!!.v41
            41 -> return s1!!.v42
            42 -> return s1!!.v43
            43 -> return s1!!.v44
            44 -> return s1!!.v45
            45 -> return s1!!.v46
            46 -> return s1!!.v47
            47 -> return s1!!.v48
            48 -> return s1!!.v49
            49 -> return s1!!.v50
            50 -> return s1!!.v51
            51 -> return s1!!.v52
            52 -> return s1!!.v53
            53 -> return s1!!.v54
            54 -> return s1!!.v55
            55 -> return s1!!.v56
            56 -> return s1!!.v57
            57 -> return s1!!.v58
            58 -> return s1!!.v59
            59 -> return s1!!.v60

            60 -> return s1!!.v61
            61 -> return s1!!.v62
            62 -> return s1!!.v63
            63 -> return s1!!.v64
            64 -> return s1!!.v65
            65 -> return s1!!.v66
            66 -> return s1!!.v67
            67 -> return s1!!.v68
            68 -> return s1!!.v69
            69 -> return s1!!.v70
            70 -> return s1!!.v71
            71 -> return s1!!.v72
            72 -> return s1!!.v73
            73 -> return s1!!.v74
            74 -> return s1!!.v75
            75 -> return s1!!.v76
            76 -> return s1!!.v77
            77 -> return s1!!.v78
            78 -> return s1!!.v79
            79 -> return s1!!.v80

            80 -> return s1!!.v81
            81 -> return s1!!.v82
            82 -> return s1!!.v83
            83 -> return s1!!.v84
            84 -> return s1!!.v85
            85 -> return s1!!.v86
            86 -> return s1!!.v87
            87 -> return s1!!.v88
            88 -> return s1!!.v89
            89 -> return s1!!.v90
            90 -> return s1!!.v91
            91 -> return s1!!.v92
            92 -> return s1!!.v93
            93 -> return s1!!.v94
            94 -> return s1!!.v95
            95 -> return s1!!.v96
            96 -> return s1!!.v97
            97 -> return s1!!.v98
            98 -> return s1!!.v99
            99 -> return s1!!.v100

            100 -> return s1!!.v101
            101 -> return s1!!.v102
            102 -> return s1!!.v103
            103 -> return s1!!.v104
            104 -> return s1!!.v105
            105 -> return s1!!.v106
            106 -> return s1!!.v107
            107 -> return s1!!.v108
            108 -> return s1!!.v109
            109 -> return s1!!.v110
            110 -> return s1!!.v111
            111 -> return s1!!.v112
            112 -> return s1!!.v113
            113 -> return s1!!.v114
            114 -> return s1!!.v115
            115 -> return s1!!.v116
            116 -> return s1!!.v117
            117 -> return s1!!.v118
            118 -> return s1!!.v119
            119 -> return s1!!.v120

            120 -> return s1!!.v121
            121 -> return s1!!.v122
            122 -> return s1!!.v123
            123 -> return s1!!.v124
            124 -> return s1!!.v125
            125 -> return s1!!.v126
            126 -> return s1!!.v127
            127 -> return s1!!.v128
            128 -> return s1!!.v129
            129 -> return s1!!.v130
            130 -> return s1!!.v131
            131 -> return s1!!.v132
            132 -> return s1!!.v133
            133 -> return s1!!.v134
            134 -> return s1!!.v135
            135 -> return s1!!.v136
            136 -> return s1!!.v137
            137 -> return s1!!.v138
            138 -> return s1!!.v139
            139 -> return s1!!.v140

            140 -> return s1!!.v141
            141 -> return s1!!.v142
            142 -> return s1!!.v143
            143 -> return s1!!.v144
            144 -> return s1!!.v145
            145 -> return s1!!.v146
            146 -> return s1!!.v147
            147 -> return s1!!.v148
            148 -> return s1!!.v149
            149 -> return s1!!.v150
            150 -> return s1!!.v151
            151 -> return s1!!.v152
            152 -> return s1!!.v153
            153 -> return s1!!.v154
            154 -> return s1!!.v155
            155 -> return s1!!.v156
            156 -> return s1!!.v157
            157 -> return s1!!.v158
            158 -> return s1!!.v159
            159 -> return s1!!.v160

            160 -> return s1!!.v161
            161 -> return s1!!.v162
            162 -> return s1!!.v163
            163 -> return s1!!.v164
            164 -> return s1!!.v165
            165 -> return s1!!.v166
            166 -> return s1!!.v167
            167 -> return s1!!.v168
            168 -> return s1!!.v169
            169 -> return s1!!.v170
            170 -> return s1!!.v171
            171 -> return s1!!.v172
            172 -> return s1!!.v173
            173 -> return s1!!.v174
            174 -> return s1!!.v175
            175 -> return s1!!.v176
            176 -> return s1!!.v177
            177 -> return s1!!.v178
            178 -> return s1!!.v179
            179 -> return s1!!.v180

            180 -> return s1!!.v181
            181 -> return s1!!.v182
            182 -> return s1!!.v183
            183 -> return s1!!.v184
            184 -> return s1!!.v185
            185 -> return s1!!.v186
            186 -> return s1!!.v187
            187 -> return s1!!.v188
            188 -> return s1!!.v189
            189 -> return s1!!.v190
            190 -> return s1!!.v191
            191 -> return s1!!.v192
            192 -> return s1!!.v193
            193 -> return s1!!.v194
            194 -> return s1!!.v195
            195 -> return s1!!.v196
            196 -> return s1!!.v197
            197 -> return s1!!.v198
            198 -> return s1!!.v199
            199 -> return s1!!.v200

            // From index 200 the lookup switches holders, so s2 must be non-null here or the `!!`
            // throws. The suffix keeps the offset across the switch: id 200 returns s2.v201, not
            // s2.v1.
            200 -> return s2!!.v201
            201 -> return s2!!.v202
            202 -> return s2!!.v203
            203 -> return s2!!.v204
            204 -> return s2!!.v205
            205 -> return s2!!.v206
            206 -> return s2!!.v207
            207 -> return s2!!.v208
            208 -> return s2!!.v209
            209 -> return s2!!.v210
            210 -> return s2!!.v211
            211 -> return s2!!.v212
            212 -> return s2!!.v213
            213 -> return s2!!.v214
            214 -> return s2!!.v215
            215 -> return s2!!.v216
            216 -> return s2!!.v217
            217 -> return s2!!.v218
            218 -> return s2!!.v219
            219 -> return s2!!.v220

            220 -> return s2!!.v221
            221 -> return s2!!.v222
            222 -> return s2!!.v223
            223 -> return s2!!.v224
            224 -> return s2!!.v225
            225 -> return s2!!.v226
            226 -> return s2!!.v227
            227 -> return s2!!.v228
            228 -> return s2!!.v229
            229 -> return s2!!.v230
            230 -> return s2!!.v231
            231 -> return s2!!.v232
            232 -> return s2!!.v233
            233 -> return s2!!.v234
            234 -> return s2!!.v235
            235 -> return s2!!.v236
            236 -> return s2!!.v237
            237 -> return s2!!.v238
            238 -> return s2!!.v239
            239 -> return s2!!.v240

            240 -> return s2!!.v241
            241 -> return s2!!.v242
            242 -> return s2!!.v243
            243 -> return s2!!.v244
            // This is the last mapped index. Id 244 returns s2.v245, and nothing in s2 beyond v245
            // is reachable.
            244 -> return s2!!.v245

        }
        // Negative ids and ids above 244 land here. This default still dereferences s1, so
        // out-of-range input throws NullPointerException instead of falling back while s1 is
        // unset.
        return s1!!.v1
    }
}
