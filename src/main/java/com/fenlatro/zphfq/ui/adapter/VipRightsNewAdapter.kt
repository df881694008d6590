package com.fenlatro.zphfq.ui.adapter

import com.fenlatro.zphfq.R

/** The rights grid of the default (new) page, in its own cell layout. */
class VipRightsNewAdapter : RightsAdapter(R.layout.item_rights_new)
