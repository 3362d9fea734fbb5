package com.bellelin.imm.open
