package com.valvalix.view;
